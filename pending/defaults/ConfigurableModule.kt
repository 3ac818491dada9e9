package defaults

import defaults.e_2
import s0.g_2

/**
 * Implementations are also g_2.b_2, usable wherever that type is expected.
 */
interface ConfigurableModule : g_2.b_2 {
	fun configure(builder: e_2)
}
