/*
 * Holds global app settings that Gson fills from JSON, each property tied to its snake_case key by
 * @SerializedName. Every property is nullable, so a key missing from the payload leaves that
 * property null. DEFAULT gives a complete set of fallback values. Serializable lets an instance go
 * wherever Java serialization is required.
 */
package com.weldaza.fma.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WapGlobalSettings(
    @SerializedName("show_signedin_visits_only") val showSignedInVisitsOnly: Boolean?,
    @SerializedName("show_visit_class_count") val showVisitClassCount: Boolean?,
    @SerializedName("defer_add_user") val deferAddUser: Boolean?,
    @SerializedName("hide_facebook_login") val hideFacebookLogin: Boolean?,
    @SerializedName("hide_apple_login") val hideAppleLogin: Boolean?,
    @SerializedName("hide_google_login") val hideGoogleLogin: Boolean?,
    @SerializedName("hide_home_screen") val hideHomeScreen: Boolean?,
    @SerializedName("video_tab") val videoTab: String?,
    @SerializedName("sync_credit_card_with_profile") val syncCreditCardWithProfile: Boolean?,
    @SerializedName("enable_metrics") val enableMetrics: Boolean?,
    @SerializedName("whats_hot_label") val whatsHotLabel: String?,
    @SerializedName("enable_achievements_feature") val enableAchievements: Boolean?,
) : Serializable {
    companion object {
        /**
         * The two video tab constants are plain strings that a videoTab value can match, and
         * DEFAULT picks the disabled one.
         */
        val VIDEO_TAB_DISABLED_VALUE = "disabled"
        val VIDEO_TAB_ALL_VALUE = "all"
        val WHATS_HOT_LABEL_VALUE = "label-updates"

        /**
         * DEFAULT leaves every Boolean setting false except hideHomeScreen, which is true, so all
         * login options stay shown.
         */
        val DEFAULT = WapGlobalSettings(
            showSignedInVisitsOnly = false,
            showVisitClassCount = false,
            deferAddUser = false,
            hideFacebookLogin = false,
            hideAppleLogin = false,
            hideGoogleLogin = false,
            hideHomeScreen = true,
            videoTab = VIDEO_TAB_DISABLED_VALUE,
            syncCreditCardWithProfile = false,
            enableMetrics = false,
            whatsHotLabel = WHATS_HOT_LABEL_VALUE,
            enableAchievements = false,
        )
    }
}
