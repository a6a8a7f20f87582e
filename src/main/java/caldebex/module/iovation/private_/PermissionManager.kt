package caldebex.module.iovation.private_

import caldebex.internal.v1.contract.IPermissionHelper

/** The host's permission helper, as the context extras "v1.permission_helper" carry it. */
typealias PermissionManager = IPermissionHelper
