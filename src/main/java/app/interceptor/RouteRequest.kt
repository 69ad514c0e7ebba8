package app.interceptor

import android.content.Intent

/**
 * What a RouteIntentFactory builds its intent from: the intent being routed.
 */
class RouteRequest(val intent: Intent)
