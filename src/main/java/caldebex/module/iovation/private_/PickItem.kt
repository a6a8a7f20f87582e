package caldebex.module.iovation.private_

/**
 * One row of a picker list: an item to pick, or a section title (for the country picker,
 * CountryPickViewModel.TITLE_SUGGESTED or TITLE_ALL) when title is set.
 */
data class PickItem<T>(val item: T? = null, val title: String? = null)
