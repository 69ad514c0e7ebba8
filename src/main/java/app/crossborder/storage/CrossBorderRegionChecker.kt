package app.crossborder.storage

import app.config.DomainConfig
import app.device.accountRepository
import app.device.koin
import timber.log.Timber
import com.daldario.policy.crossborder.CrossBorderApi

class CrossBorderRegionChecker(
  val api: CrossBorderApi
) : AgreementStore {

  val preference = CrossBorderStorage()

  /**
   * Agreement applies only when the account uses the legacy domain and the host reports region
   * "cn"; a failed lookup counts as not required.
   */
  override suspend fun loadAgreementRequired(): Boolean {
    val hostInfo = try {
      api.getHostInfo()
    } catch (e: Exception) {
      Timber.e(e)
      null
    }
    val domainConfig = koin.get<DomainConfig>()

    return accountRepository.domainName == domainConfig.legacyDomainName &&
        hostInfo?.region == "cn"
  }

  override fun setAgreed(agreed: Boolean) {
    preference.agreed = agreed
  }

  override fun isAgreed(): Boolean {
    return preference.agreed
  }
}
