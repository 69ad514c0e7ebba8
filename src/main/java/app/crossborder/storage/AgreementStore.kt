/*
 * Loads whether agreement is required, and reads or sets whether it was given.
 */
package app.crossborder.storage

interface AgreementStore {
    suspend fun loadAgreementRequired(): Boolean

    fun isAgreed(): Boolean

    fun setAgreed(agreed: Boolean)
}
