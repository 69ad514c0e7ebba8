package app.redeem

import com.daldario.nichi.user.model.RespOrder

class OrderSubmitTask(private val task: PaymentLaunchTask) {

  /**
   * Returns null when the product has no payment channel or no payment, so no order is created.
   */
  suspend fun run(): RespOrder? {
    val channel = task.params.paymentChannel ?: return null
    val product = task.params.payment ?: return null
    return task.viewModel.userRepo.createOrder(channel, product)
  }
}
