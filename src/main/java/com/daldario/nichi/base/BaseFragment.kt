/*
 * Adds one abstract hook to Fragment that every concrete subclass must implement.
 */
package com.daldario.nichi.base

import androidx.fragment.app.Fragment

/**
 * Base of the app's screens that keep their own view lookups: the cache is cleared with the view.
 */
abstract class BaseFragment : Fragment() {
  abstract fun clearViewCache()
}
