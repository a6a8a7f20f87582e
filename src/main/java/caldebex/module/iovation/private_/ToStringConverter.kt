/*
 * Converts a Subject to text by its toString, ignoring the context.
 */
package caldebex.module.iovation.private_

internal class ToStringConverter : Converter<Subject, String> {
  override fun convert(value: Subject, context: ConversionContext): String = value.toString()
}
