// Stand-in for Google Play services' open-source licences screen (not served here): a plain activity with the screen's title.
package com.google.android.gms.oss.licenses

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** The licences list screen the help screen opens; this stand-in shows its title only. */
open class OssLicensesMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This stub shows only the title; Play services lists the app's licences.
        setContentView(TextView(this).apply { text = TITLE })
        title = TITLE
    }

    companion object {
        const val TITLE = "Open source licenses"
    }
}
