/*
 * initView sets up the WebView. initData reads the extras and either fetches an article or loads
 * params as a URL. On success, the article path hides the WebView, shows the scroll view and
 * renders the article's HTML as rich text into its TextView. The one article subscription is kept
 * so onDestroy can dispose of it.
 */
package com.evlador.service.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ScrollView
import android.widget.TextView
import com.ixrotra.baselibrary.base.BaseTitleActivity
import com.ixrotra.baselibrary.entity.ArticleEntity
import com.ixrotra.baselibrary.net.BaseResponse
import com.ixrotra.baselibrary.net.RetrofitManager
import com.ixrotra.baselibrary.utils.NetworkScheduler
import com.ixrotra.baselibrary.utils.toast
import com.evlador.service.R
import com.evlador.service.utils.ExceptionHandle
import com.zzhoujay.richtext.RichText
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Shows a web page or an article. The extra "type" says what "params" is: "url" a page's URL,
 * "id" or "code" an article to fetch; any other type is the title of the page at the URL params.
 */
class WebViewActivity : BaseTitleActivity() {

    /**
     * Holds the article request, so onDestroy can stop a late answer from touching destroyed
     * views.
     */
    private var disposable: Disposable? = null

    override fun layoutId(): Int = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<WebView>(R.id.web_view).run {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
            // a browser.
            webViewClient = WebViewClient()
        }
    }

    override fun initData() {
        val type = intent.getStringExtra("type")
        // A missing params extra becomes an empty string rather than null.
        val params = intent.getStringExtra("params") ?: ""
        when (type) {
            "id" -> showArticle(RetrofitManager.service.getArticleById(params))
            "code" -> showArticle(RetrofitManager.service.getArticleByCode(params))
            else -> {
                // Type "url" keeps the default title. Any other type becomes the title, so a null
                // type sets an empty one, and params is then loaded as the URL.
                if (type != "url") setBarTitle(type ?: "")
                findViewById<WebView>(R.id.web_view).loadUrl(params)
            }
        }
    }

    private fun showArticle(article: Observable<BaseResponse<ArticleEntity>>) {
        showLoadingDialog()
        // The title, view switch and content come from the article's data only after the response
        // arrives.
        disposable = article.compose(NetworkScheduler.compose()).subscribe({
            closeLoadingDialog()
            setBarTitle(it.data.title)
            // The WebView is hidden and the scroll view shown, so only the rendered article is
            // visible.
            findViewById<WebView>(R.id.web_view).visibility = View.GONE
            findViewById<ScrollView>(R.id.article_sv).visibility = View.VISIBLE
            RichText.from(it.data.content).into(findViewById<TextView>(R.id.article_tv))
        }, {
            // On failure, loading is closed and the mapped message is toasted. The views stay as
            // the layout left them.
            closeLoadingDialog()
            toast(ExceptionHandle.handleException(it))
        })
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so no callback runs after the activity is torn down.
        disposable?.dispose()
        super.onDestroy()
    }
}
