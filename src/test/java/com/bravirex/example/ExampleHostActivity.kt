/*
 * Hosts the SDK's verification behind an activity result. A click builds Metadata and launches
 * StartVerification with the fixed client and flow ids, and the registered callback writes the
 * outcome into the text view.
 */
package com.bravirex.example

import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bravirex.metamap_sdk.Metadata
import com.bravirex.metamap_sdk.StartVerification
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.metamap_sdk.metadata.UIConfig

/**
 * An example host app: its button starts a verification of the stub server's flow through the
 * SDK's public start, and its text shows how the verification ended.
 */
class ExampleHostActivity : AppCompatActivity() {

    /**
     * Left public so the test can click the button and read the text.
     */
    lateinit var startButton: Button
    lateinit var resultText: TextView

    /**
     * Registered as a field because the Activity Result API needs it before the activity is
     * started; isDone picks between the ids and Cancelled.
     */
    private val startVerification = registerForActivityResult(StartVerification()) { result ->
        resultText.text = if (result.isDone) {
            "Verified: verification ${result.verificationId}, identity ${result.identityId}"
        } else {
            "Cancelled"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This comes before super.onCreate, where AppCompat requires an AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        startButton = Button(this).apply { text = "Start verification" }
        resultText = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(startButton)
            addView(resultText)
        })
        startButton.setOnClickListener {
            // Color.rgb gives the opaque 0xFF00796B, which reaches the SDK as "#FF00796B" beside
            // "staging" and the userId.
            val metadata = Metadata.Builder()
                .environment(Environment.Staging)
                .uiConfig(UIConfig(buttonColor = Color.rgb(0x00, 0x79, 0x6B)))
                .with("userId", "example-user")
                .build()
            startVerification.launch(StartVerification.Request(CLIENT_ID, FLOW_ID, metadata))
        }
    }

    companion object {
        const val CLIENT_ID = "stub-client"
        const val FLOW_ID = "document-only"
    }
}
