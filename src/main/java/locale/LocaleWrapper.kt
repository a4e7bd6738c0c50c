package locale

import android.content.Context
import android.content.res.Configuration
import com.weldaza.fma.Settings
import java.util.Locale

object LocaleWrapper {
    /** A context in the locale the app keeps in its settings; the device's when it keeps none. */
    fun wrap(context: Context): Context {
        val languageTag = Settings.of(context).getLocale() ?: return context
        // A copy, so the given context's configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.forLanguageTag(languageTag))
        return context.createConfigurationContext(configuration)
    }
}
