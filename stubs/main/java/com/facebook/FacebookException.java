// Stand-in for the Facebook SDK's FacebookException: the error type its callbacks report (this
// stand-in never reports one).
package com.facebook;

public class FacebookException extends RuntimeException {
}
