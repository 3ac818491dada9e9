package defaults

import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.Modifier

/**
 * Implementations are also Modifier.Element, usable wherever that type is expected.
 */
interface ConfigurableModule : Modifier.Element {
	fun configure(builder: ModifierLocalReadScope)
}
