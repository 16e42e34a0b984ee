package com.cynefen.pass.domain.models

import com.cynefen.sdk.model.CynefenError
import com.cynefen.pass.domain.models.OperationFailedType

/**
 * Both fields default, so an instance built with no arguments carries DEFAULT type and an empty
 * CynefenError.
 */
data class OperationFailedResult(
    val operationFailedType: OperationFailedType = OperationFailedType.DEFAULT,
    val cynefenError: CynefenError = CynefenError("", 0),
)
