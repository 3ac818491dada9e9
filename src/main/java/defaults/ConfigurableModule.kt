package defaults

import androidx.compose.ui.modifier.ModifierLocalReadScope as e_2
import androidx.compose.ui.Modifier as g_2

/**
 * Implementations are also g_2.b_2, usable wherever that type is expected.
 */
interface ConfigurableModule : g_2.Element {
	fun configure(builder: e_2)
}
