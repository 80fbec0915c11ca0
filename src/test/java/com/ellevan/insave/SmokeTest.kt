package com.ellevan.insave

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun resources() {
        assertEquals("InSave", RuntimeEnvironment.getApplication().getString(R.string.app_name))
    }
}
