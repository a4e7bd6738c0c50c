/*
 * Shows the create-account screen through view binding. It sets the included toolbar's title to
 * the create-account string, and the toolbar's navigation button closes the activity.
 */
package com.weldaza.fma.views

import android.os.Bundle
import com.weldaza.aboutfaceantiaginginstitut.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.common.navigation.setNavigationClickListener
import databinding.CreateAccountBinding

class CreateAccountActivity : BmaAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding's root replaces a layout resource ID as the content view.
        val binding = CreateAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding.toolbarInclude.toolbar) {
            title = getString(R.string.create_account)
            setNavigationClickListener { finish() }
        }
    }
}
