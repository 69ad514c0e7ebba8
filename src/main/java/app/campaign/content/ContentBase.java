/*
 * Empty abstract base shared by campaign content types such as web content.
 */
package app.campaign.content;

public abstract class ContentBase {
}
