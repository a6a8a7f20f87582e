/*
 * A memberless private class that is visible only inside this file.
 */
package caldebex.module.iovation.private_

private class EmptyHolder
