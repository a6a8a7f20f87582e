/*
 * Identity transform that hands back its input unchanged, null included.
 */
package caldebex.private_

internal object StringPassthrough : Function1<String?, String?> {
	override fun invoke(value: String?): kotlin.String? {
		return value
	}
}
