/*
 * Single-method contract shared by every error enum and factory here: produce an ErrorModel on
 * demand.
 */
package com.selnelix.error.codes;

import com.selnelix.view.model.ErrorModel;

public interface ErrorModelProvider {
    ErrorModel toErrorModel();
}
