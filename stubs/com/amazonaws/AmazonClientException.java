// Stand-in for the AWS SDK's AmazonClientException.
package com.amazonaws;

/**
 * Stand-in for the AWS SDK's AmazonClientException: the unchecked error the local Kinesis
 * Firehose recorder stand-in throws when it cannot keep or deliver records.
 */
public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
