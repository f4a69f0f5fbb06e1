/*
 * Builds the ad screens that show a WebView: a static screen, an MRAID screen that adds a spacer
 * size and MraidAdControls, and the inner content that layers the web view, an optional countdown
 * close button and an overlay button. Both screens lay out one box and keep a per-index canClose
 * holder built from index == 0. Each hands that one holder to its view factory or content lambda
 * and to c.e_2.a with the ad container, then runs ActivityEffect. Each render function
 * dereferences composer with !! and, when Q() is non-null, stores a lambda of its arguments so it
 * can run again with changed or 1.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import H.H_2
import H.Q0_2
import H.X0_2
import H.h_2
import H.o0_2

import X.P_2

import android.app.Activity
import android.webkit.WebView

import androidx.compose.ui.platform.Y_2

import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.BannerCreateOptions
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.WebViewOverlay
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.AdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.GetHotspotDimensionsCommand
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.ButtonRenderedListener
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ActivityEffect
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.CountdownCloseButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.MraidAdControls
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.OverlayButtonContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ValueState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.MraidAdContainer
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEvents

import q7.a0_2
import q7.r0_2

import z.N_2

object AdWebViewComposables {
    @JvmField
    val DEFAULT_PADDING = 12f

    /**
     * Creates an [AdWebViewRenderer] that uses the given close countdown button.
     */
    @JvmStatic
    fun createCloseCountdownButton(
        adCloseCountdownButton: (h_2, Int) -> Unit = DefaultAdStateFactory,
    ): AdWebViewRenderer = AdWebViewRenderer(X.C_2.b, adCloseCountdownButton)

    /**
     * Static-ad screen: one box holding the Android view from AdScreenViewFactory, then c.e_2.a
     * with canClose and adContainer, then ActivityEffect for activity. bannerCreateOptions and
     * onButtonRendered are not read here; they only go to the factory and the stored lambda.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderWebViewScreen(
        activity: Activity,
        webView: WebView,
        index: Int,
        onButtonRendered: ButtonRenderedListener,
        adContainer: StaticAdContainer,
        adWebViewRenderer: AdWebViewRenderer,
        bannerCreateOptions: BannerCreateOptions?,
        composer: h_2?,
        changed: Int,
    ) {
        // composer!! throws NullPointerException on null, so callers must pass a composer even
        // though the type is nullable. Everything after this line uses restartComposer, never
        // composer.
        val restartComposer = composer!!.h(-1336318846)
        val boxModifier = w.b_2.a(N_2.a(S.i_2.a_2.a), X.C_2.b, P_2.a)

        // Box layout node
        restartComposer.r(733328855)
        val measurePolicy = z.e_2.c(S.a_2.a_3.a, false, restartComposer)
        restartComposer.r(-1323940314)
        val density = restartComposer.f(Y_2.e_4)
        val layoutDirection = restartComposer.f(Y_2.k_3)
        val viewConfiguration = restartComposer.f(Y_2.o_3)
        val nodeFactory = m0.a_2.a_3.b_5
        val boxContent = k0.k_2.a(boxModifier)
        restartComposer.v()
        if (restartComposer.K_3) {
            restartComposer.o(nodeFactory)
        } else {
            restartComposer.l()
        }
        restartComposer.x = false
        H_2.a(restartComposer, m0.a_2.a_3.e_4, measurePolicy)
        H_2.a(restartComposer, m0.a_2.a_3.d_4, density)
        H_2.a(restartComposer, m0.a_2.a_3.f, layoutDirection)
        H_2.a(restartComposer, m0.a_2.a_3.g, viewConfiguration)
        restartComposer.c()
        boxContent.invoke(Q0_2(restartComposer), restartComposer, 0)
        restartComposer.r(2058660585)
        restartComposer.r(-2137368960)

        // Remembered per index
        val boxedIndex: Any? = index
        restartComposer.r(1157296644)
        val indexChanged = restartComposer.C(boxedIndex)
        var rememberedFlow = restartComposer.X()
        // A new holder is built from index == 0 only when indexChanged is true or the stored value
        // is the h_2.a_2.a marker, and is then stored with x0. Otherwise the earlier holder is
        // reused, so its current value outlives reruns with the same index. For example, index 0
        // builds it from true and index 3 from false.
        if (indexChanged || rememberedFlow === h_2.a_2.a) {
            rememberedFlow = r0_2.a(index == 0)
            restartComposer.x0(rememberedFlow)
        }
        restartComposer.O(false)
        val canClose = rememberedFlow as a0_2<Boolean>

        // The same canClose object goes to AdScreenViewFactory here and to c.e_2.a below, so both
        // work on one holder.
        E0.s_2.a(
            AdScreenViewFactory(
                adWebViewRenderer,
                webView,
                index,
                canClose,
                onButtonRendered,
                bannerCreateOptions,
                adContainer
            ),
            null,
            null,
            restartComposer,
            0,
            6
        )
        // Tag 2 with c1.c_2 here; the MRAID screen passes tag 1 with c1.b_2.
        c.e_2.a(false, c1.c_2(2, canClose, adContainer), restartComposer, 0)
        ActivityEffect.render(activity, restartComposer, 8)

        // The box setup and the lines before the remember block make five r or v calls, and these
        // five O calls follow them, the third passing true. Adding or dropping a call on only one
        // side changes that balance.
        restartComposer.O(false)
        restartComposer.O(false)
        restartComposer.O(true)
        restartComposer.O(false)
        restartComposer.O(false)

        // When Q() returns null nothing is stored and the function returns. Otherwise
        // WebViewScreenLambda captures all arguments and changed so this screen can run again with
        // them.
        val scope = restartComposer.Q() ?: return
        scope.d = WebViewScreenLambda(
            activity,
            webView,
            index,
            onButtonRendered,
            adContainer,
            adWebViewRenderer,
            bannerCreateOptions,
            changed
        )
    }

    /**
     * MRAID screen with the same box, non-null composer rule and per-index canClose as
     * renderWebViewScreen. Here the web view comes from a MraidAdContentLambda placed through
     * u.p_2.a using mraidAdContainer.spacerSize, followed by MraidAdControls. inAppBrowserManager
     * and moloView reach only MraidAdControls and the stored lambda.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderMraidAdContainer(
        activity: Activity,
        mraidAdContainer: MraidAdContainer,
        webView: WebView,
        index: Int,
        onButtonRendered: GetHotspotDimensionsCommand,
        adContainer: AdContainer,
        adWebViewRenderer: AdWebViewRenderer,
        bannerCreateOptions: BannerCreateOptions?,
        inAppBrowserManager: ((z.k_2, Boolean, Boolean, () -> Unit, (UserEvents.Interaction.Button) -> Unit, Boolean, Q6.s_2, Q6.s_2, h_2, Int) -> Unit)?,
        moloView: O.a_2?,
        composer: h_2?,
        changed: Int,
    ) {
        val restartComposer = composer!!.h(-1840546172)
        val filledModifier = w.b_2.a(N_2.a(S.i_2.a_2.a), X.C_2.b, P_2.a)
        val taggedModifier = p0.p_2.a(filledModifier, false, H1.o_2("MraidAdContainerScreen", 1))

        // Box layout node
        restartComposer.r(733328855)
        val measurePolicy = z.e_2.c(S.a_2.a_3.a, false, restartComposer)
        restartComposer.r(-1323940314)
        val density = restartComposer.f(Y_2.e_4)
        val layoutDirection = restartComposer.f(Y_2.k_3)
        val viewConfiguration = restartComposer.f(Y_2.o_3)
        val nodeFactory = m0.a_2.a_3.b_5
        val boxContent = k0.k_2.a(taggedModifier)
        restartComposer.v()
        if (restartComposer.K_3) {
            restartComposer.o(nodeFactory)
        } else {
            restartComposer.l()
        }
        restartComposer.x = false
        H_2.a(restartComposer, m0.a_2.a_3.e_4, measurePolicy)
        H_2.a(restartComposer, m0.a_2.a_3.d_4, density)
        H_2.a(restartComposer, m0.a_2.a_3.f, layoutDirection)
        H_2.a(restartComposer, m0.a_2.a_3.g, viewConfiguration)
        restartComposer.c()
        boxContent.invoke(Q0_2(restartComposer), restartComposer, 0)
        restartComposer.r(2058660585)
        restartComposer.r(-2137368960)

        // Remembered per index
        val boxedIndex: Any? = index
        restartComposer.r(1157296644)
        val indexChanged = restartComposer.C(boxedIndex)
        var rememberedFlow = restartComposer.X()
        if (indexChanged || rememberedFlow === h_2.a_2.a) {
            rememberedFlow = r0_2.a(index == 0)
            restartComposer.x0(rememberedFlow)
        }
        restartComposer.O(false)
        val canClose = rememberedFlow as a0_2<Boolean>

        // spacerSize.value is passed both to u.p_2.a and to MraidAdControls, so the content and
        // the controls get the same input.
        val spacerSize = X0_2.a(mraidAdContainer.spacerSize, restartComposer)
        u.p_2.a(
            spacerSize.value,
            null,
            null,
            O.e_2.b(
                restartComposer,
                1935552634,
                MraidAdContentLambda(
                    adWebViewRenderer,
                    webView,
                    index,
                    canClose,
                    onButtonRendered,
                    bannerCreateOptions,
                    adContainer
                )
            ),
            restartComposer,
            3072,
            6
        )
        MraidAdControls.render(
            mraidAdContainer,
            spacerSize.value,
            moloView,
            inAppBrowserManager,
            restartComposer,
            6
        )
        c.e_2.a(false, c1.b_2(1, canClose, adContainer), restartComposer, 0)
        ActivityEffect.render(activity, restartComposer, 8)

        restartComposer.O(false)
        restartComposer.O(false)
        restartComposer.O(true)
        restartComposer.O(false)
        restartComposer.O(false)

        val scope = restartComposer.Q() ?: return
        scope.d = MraidAdContainerLambda(
            activity,
            mraidAdContainer,
            webView,
            index,
            onButtonRendered,
            adContainer,
            adWebViewRenderer,
            bannerCreateOptions,
            inAppBrowserManager,
            moloView,
            changed
        )
    }

    /**
     * Renders the web view on the given background, the optional close button content
     * and the overlay content supplied by the service locator.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun renderAdWebViewContent(
        view: WebView,
        index: Int,
        visibleState: o0_2<Boolean>,
        onEvent: (UserEvents.Interaction.Button) -> Unit,
        onDismiss: () -> Unit,
        backgroundColor: Long,
        content: ((z.k_2, Boolean, Boolean, () -> Unit, (UserEvents.Interaction.Button) -> Unit, Boolean, Q6.s_2, Q6.s_2, h_2, Int) -> Unit)?,
        overlay: WebViewOverlay?,
        elevation: Float,
        closable: Boolean,
        composer: h_2?,
        changed: Int,
    ) {
        val restartComposer = composer!!.h(1270178777)
        val modifierCompanion = S.i_2.a_2.a
        val boxModifier = w.b_2.a(N_2.a(modifierCompanion), backgroundColor, P_2.a)

        // Box layout node
        restartComposer.r(733328855)
        val measurePolicy = z.e_2.c(S.a_2.a_3.a, false, restartComposer)
        restartComposer.r(-1323940314)
        val density = restartComposer.f(Y_2.e_4)
        val layoutDirection = restartComposer.f(Y_2.k_3)
        val viewConfiguration = restartComposer.f(Y_2.o_3)
        val nodeFactory = m0.a_2.a_3.b_5
        val boxContent = k0.k_2.a(boxModifier)
        restartComposer.v()
        if (restartComposer.K_3) {
            restartComposer.o(nodeFactory)
        } else {
            restartComposer.l()
        }
        restartComposer.x = false
        H_2.a(restartComposer, m0.a_2.a_3.e_4, measurePolicy)
        H_2.a(restartComposer, m0.a_2.a_3.d_4, density)
        H_2.a(restartComposer, m0.a_2.a_3.f, layoutDirection)
        H_2.a(restartComposer, m0.a_2.a_3.g, viewConfiguration)
        restartComposer.c()
        boxContent.invoke(Q0_2(restartComposer), restartComposer, 0)
        restartComposer.r(2058660585)
        restartComposer.r(-2137368960)
        val boxScope = z.l_2.a

        // changed shr 18 and 0x380 or 0x38 moves bits 25 to 27 of changed to bits 7 to 9 and
        // always sets bits 3 to 5. For example, 0x0E000000 becomes 0x3B8, and renderWebView then
        // gives its overlay 0x3B8 shr 3 and 0x70 or 6, which is 0x76.
        renderWebView(view, N_2.a(modifierCompanion), overlay, restartComposer, changed shr 18 and 0x380 or 0x38)

        restartComposer.r(-461543684)
        // When content is null, no countdown holder, no visibility action and no close button are
        // created; the web view and the overlay button still render.
        if (content != null) {
            // Countdown start value, remembered per index; negative indices start at 0
            val boxedIndex: Any? = index
            restartComposer.r(1157296644)
            val indexChanged = restartComposer.C(boxedIndex)
            var rememberedCountdown = restartComposer.X()
            val emptyValue = h_2.a_2.a
            if (indexChanged || rememberedCountdown === emptyValue) {
                // For example, index 5 starts the countdown at Q6.s_2(5) and index -3 at
                // Q6.s_2(0). The holder is rebuilt only when indexChanged is true or nothing is
                // stored yet.
                val startValue = if (index < 0) 0 else index
                rememberedCountdown = ValueState(Q6.s_2(startValue))
                restartComposer.x0(rememberedCountdown)
            }
            restartComposer.O(false)
            val countdownState = rememberedCountdown as ValueState<Q6.s_2>

            // isVisible is the value read on this run, while SetTrueAction keeps the state object
            // itself, so running that action later writes true into visibleState.
            val isVisible: Boolean = visibleState.value
            restartComposer.r(1157296644)
            val stateChanged = restartComposer.C(visibleState)
            var rememberedAction = restartComposer.X()
            // The action is rebuilt only when stateChanged is true or nothing is stored yet, so
            // one visibleState keeps one SetTrueAction across reruns.
            if (stateChanged || rememberedAction === emptyValue) {
                rememberedAction = SetTrueAction(visibleState)
                restartComposer.x0(rememberedAction)
            }
            restartComposer.O(false)

            // For the flags, bits 13 to 15 of changed move to bits 16 to 18, bits 10 to 12 move to
            // bits 19 to 21, and 0x186 is always set. For example, 0xE000 gives 0x70186 and 0x1C00
            // gives 0x380186.
            CountdownCloseButton.render(
                countdownState,
                isVisible,
                rememberedAction as () -> Unit,
                onDismiss,
                onEvent,
                content,
                closable,
                restartComposer,
                (changed shl 3 and 0x70000) or 0x186 or (changed shl 9 and 0x380000)
            )
        }
        restartComposer.O(false)

        // overlayModifier starts from the bare modifierCompanion, not from the background
        // modifier, combined through boxScope.a with S.a_2.a_3.g and then with elevation through
        // z.x_2.b.
        val overlayModifier = z.x_2.b(boxScope.a(modifierCompanion, S.a_2.a_3.g), elevation)
        restartComposer.r(210063909)
        // ServiceLocator.RendererModule.get() runs on every call of this function, and its result
        // is wrapped by H1.o_2 with 2 before OverlayButtonContent receives it.
        val service = ServiceLocator.RendererModule.get()
        val serviceLambda = H1.o_2(service, 2)
        val overlayContent = O.e_2.b(
            restartComposer,
            1426546556,
            OverlayButtonContent(overlayModifier, serviceLambda)
        )
        restartComposer.O(false)
        // changed shr 6 and 0x70 or 6 moves bits 10 to 12 to bits 4 to 6, so 0x1C00 becomes 0x76.
        // onEvent reaches this overlay button, and CountdownCloseButton as well when content is
        // set.
        overlayContent.q(boxScope, onEvent, restartComposer, changed shr 6 and 0x70 or 6)

        restartComposer.O(false)
        restartComposer.O(false)
        restartComposer.O(true)
        restartComposer.O(false)
        restartComposer.O(false)

        val scope = restartComposer.Q() ?: return
        scope.d = AdWebViewRenderLambda(
            view,
            index,
            visibleState,
            onEvent,
            onDismiss,
            modifierCompanion,
            backgroundColor,
            content,
            overlay,
            elevation,
            closable,
            changed
        )
    }
}
