/*
 * Supplies a list of Item values on request.
 */
package caldebex.module.iovation.private_

interface ItemsSource {
    fun getItems(): List<Item>
}
