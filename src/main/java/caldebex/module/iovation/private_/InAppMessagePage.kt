package caldebex.module.iovation.private_

/**
 * A page of an in-app message, as [InAppMessageListener.messagePageChanged] reports it.
 */
class InAppMessagePage(val pageId: String?, val pageIndex: String?)
