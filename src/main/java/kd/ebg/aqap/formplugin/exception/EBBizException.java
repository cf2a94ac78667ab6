/*
 * Unchecked exception that wraps a cause so callers need no throws clause.
 */
package kd.ebg.aqap.formplugin.exception;

public class EBBizException extends RuntimeException {
    public EBBizException(Throwable cause) {
        super(cause);
    }
}
