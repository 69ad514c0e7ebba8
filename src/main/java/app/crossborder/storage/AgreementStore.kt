package app.crossborder.storage

interface AgreementStore {
    suspend fun loadAgreed(): Boolean

    fun isAgreed(): Boolean

    fun setAgreed(agreed: Boolean)
}
