/*
 * Calls onResult at once with paid, false by default; orderSn and payType are ignored.
 */
package billing

/**
 * STAND-IN for the payment service (no money moves): every payment answers unpaid. Only a test's own call
 * may set [paid]; the app never does.
 */
object BillingStandIn {
    var paid = false

    fun pay(orderSn: String, payType: Int, onResult: (paid: Boolean) -> Unit) = onResult(paid)
}
