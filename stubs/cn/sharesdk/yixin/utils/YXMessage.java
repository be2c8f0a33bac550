/*
 * Stand-in for the share and sign-in SDK cn.sharesdk (an outside SDK that no registry serves):
 * a message the Yixin client app sends back to the app.
 */
package cn.sharesdk.yixin.utils;

public class YXMessage {
}
