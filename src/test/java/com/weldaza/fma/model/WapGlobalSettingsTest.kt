/*
 * Checks that Gson maps the JSON keys to WapGlobalSettings fields by their serialized names.
 */
package com.weldaza.fma.model

import json.GsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WapGlobalSettingsTest {
    @Test
    fun readsTheSerializedNamesAndLeavesAbsentKeysNull() {
        val json = """{"video_tab": "all", "enable_achievements_feature": true, "hide_home_screen": false}"""
        val settings = GsonUtils.fromJson(json, WapGlobalSettings::class.java)
        assertEquals(WapGlobalSettings.VIDEO_TAB_ALL_VALUE, settings.videoTab)
        assertEquals(true, settings.enableAchievements)
        assertEquals(false, settings.hideHomeScreen)
        // The JSON has no key for this field, so Gson leaves it null.
        assertNull(settings.whatsHotLabel)
    }
}
