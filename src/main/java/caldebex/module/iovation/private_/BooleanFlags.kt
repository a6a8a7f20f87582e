/*
 * Packs two booleans into a FlagSet: flag1 adds 1, flag2 adds 2, both give 3.
 */
package caldebex.module.iovation.private_

fun BooleanFlags(
  flag1: Boolean,
  flag2: Boolean
) = FlagSet.of(
  (if (flag1) 1 else 0) or
  (if (flag2) 2 else 0)
)
