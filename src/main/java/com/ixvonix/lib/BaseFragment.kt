package com.ixvonix.lib

import androidx.fragment.app.Fragment

/** Base of the main screen's pages; the launcher calls [scrollToTop] when a page's tab is tapped again. */
abstract class BaseFragment : Fragment() {
    /** Scrolls the page back to its top. */
    open fun scrollToTop() {}
}
