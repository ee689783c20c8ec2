package ru.ralrenix.app.android.debug

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import org.koin.core.context.GlobalContext
import ru.ralrenix.app.android.AppActivity
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.contacts.api.FeatureContactPickerRoute

/**
 * Отладочный launch-хост Contact picker: кладёт FeatureContactPickerRoute
 * на стек Navigator, поднимает AppActivity и сразу закрывается.
 *
 * `EXTRA_EXCLUDE` (LongArray) — id, которые передаются в
 * FeatureContactPickerRoute; без extra передаётся пустой список.
 */
class PickerProbeActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent or missing extra yields an empty list, so nothing is excluded.
        val exclude = intent?.getLongArrayExtra(EXTRA_EXCLUDE)?.toList().orEmpty()
        // Navigator берём прямо из корневого scope Koin.
        GlobalContext.get().get<Navigator>().navigate(FeatureContactPickerRoute(exclude))
        // The route is pushed before AppActivity is raised so that it is already on the stack.
        // REORDER_TO_FRONT brings a running AppActivity forward instead of stacking a new one.
        startActivity(
            Intent(this, AppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        )
        // This activity has no UI of its own.
        finish()
    }

    private companion object {
        const val EXTRA_EXCLUDE = "exclude"
    }
}
