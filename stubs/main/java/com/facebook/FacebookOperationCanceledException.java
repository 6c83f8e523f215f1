// Stand-in for the Facebook SDK's FacebookOperationCanceledException: the error of a dialog the
// user cancelled (this stand-in never reports one).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
