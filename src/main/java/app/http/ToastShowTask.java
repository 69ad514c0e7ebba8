/*
 * Carries one toast's text, gravity and duration so it can be posted to the main-thread handler
 * and shown there by ToastUtil.show.
 */
package app.http;

public final class ToastShowTask implements Runnable {

    public final Integer gravity;

    public final int duration;

    public final String text;


    @Override
    public final void run() {
        ToastUtil.INSTANCE.show(this.text, this.gravity, this.duration);
    }

    public ToastShowTask(String text, Integer gravity, int duration) {
        this.text = text;
        this.gravity = gravity;
        this.duration = duration;
    }
}
