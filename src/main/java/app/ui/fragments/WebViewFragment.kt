/*
 * Shows a single web page in a WebView. It reads the address from the WEBPAGE_URL argument when
 * the fragment attaches and loads it once the view is created.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.databinding.WebViewBaseBinding

class WebViewFragment : HiltFragment() {
    private var url = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading the argument in onAttach sets url before onCreateView, which runs later in the
        // fragment lifecycle.
        arguments?.getString("WEBPAGE_URL")?.let {
            url = it
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        WebViewBaseBinding.inflate(layoutInflater, viewGroup, false).apply {
            executePendingBindings()
            lifecycleOwner = this@WebViewFragment
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    webView: WebView?,
                    str: String?
                ): Boolean {
                    if (str != null && webView != null) {
                        webView.loadUrl(str)
                    }
                    // Returning true after loading the link in this same WebView keeps navigation
                    // inside the fragment instead of handing links to another app.
                    return true
                }
            }
            webView.loadUrl(url)
            return root
        }
    }
}
