/*
 * Pops the fragment's NavController back stack, returning to the destination before it.
 */
package com.daldario.nichi.nonetwork

import android.view.View
import androidx.navigation.fragment.findNavController

/** Closes the no-network screen. */
class CloseClickListener(private val fragment: NoNetworkFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    fragment.findNavController().popBackStack()
  }
}
