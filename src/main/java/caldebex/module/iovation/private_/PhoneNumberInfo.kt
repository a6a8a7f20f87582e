/*
 * An identifiable record that also carries a phone number string.
 */
package caldebex.module.iovation.private_

internal interface PhoneNumberInfo : Identifiable {
  override val id: String
  val number: String
}
