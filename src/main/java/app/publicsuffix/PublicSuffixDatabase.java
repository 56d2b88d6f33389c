/*
 * Keeps two sorted, newline-terminated rule lists in memory and looks up dotted domain labels in
 * them without building strings. loadRules fills both arrays from the gzip resource, publishes
 * them under the instance lock and then releases loadLatch. Readers are expected to wait on the
 * latch before calling binarySearchRule.
 */
package app.publicsuffix;

import okhttp3.internal.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.BufferedSource;
import okio.Okio;
import okio.GzipSource;

/**
 * Public suffix rules read from the bundled publicsuffixes.gz resource.
 *
 * Each list is a newline-delimited run of rules, searched with a binary search.
 */
public final class PublicSuffixDatabase {
    public static final byte[] wildcardByte = new byte[] {'*'};
    public static final String[] emptyRules = new String[0];
    public static final String[] wildcardRules = new String[] {"*"};
    public static final PublicSuffixDatabase instance = new PublicSuffixDatabase();

    public final AtomicBoolean openCalled = new AtomicBoolean();
    /**
     * Counted down once, and only after both lists were read. If the resource is missing or
     * reading throws, it is never released.
     */
    public final CountDownLatch loadLatch = new CountDownLatch(1);

    // Rule lists read from the resource
    public byte[] publicSuffixListBytes;
    public byte[] publicSuffixExceptionListBytes;

    /**
     * Returns the matching rule as a String, or null. rulesBytes must be sorted bytewise and every
     * rule must end in '\n'. labels from labelIndex onward are compared as if joined with dots.
     */
    public static String binarySearchRule(byte[] rulesBytes, byte[][] labels, int labelIndex) {
        int low = 0;
        int rulesBytesLength = rulesBytes.length;
        while (low < rulesBytesLength) {
            // Example with "com\nnet\norg\n" (12 bytes) and labels {"org"}. mid 6 backs up to 4,
            // giving rule "net" with end 3. 'o' minus 'n' is positive, so low becomes 8. The next
            // mid, 10, backs up to 8, giving "org", which matches in full and is returned.
            int mid = (low + rulesBytesLength) / 2;
            // Search for a '\n' that marks the start of a value. Don't go back past the start of the
            // array.
            while (mid > -1 && rulesBytes[mid] != '\n') {
                mid--;
            }
            mid++;

            // Now look for the ending '\n'.
            int end = 1;
            // end starts at 1 because rules are non-empty; the loop relies on the trailing '\n'.
            while (rulesBytes[mid + end] != '\n') {
                end++;
            }
            int publicSuffixLength = mid + end - mid;

            int compareResult;
            int currentLabelIndex = labelIndex;
            int currentLabelByteIndex = 0;
            int publicSuffixByteIndex = 0;
            // When set, the next compared byte is a synthetic '.', so labels {"foo","com"} compare
            // like "foo.com".
            boolean expectDot = false;
            while (true) {
                int byte0;
                if (expectDot) {
                    byte0 = '.';
                    expectDot = false;
                } else {
                    byte0 = labels[currentLabelIndex][currentLabelByteIndex] & 0xff;
                }
                byte publicSuffixByte = rulesBytes[mid + publicSuffixByteIndex];
                int byte1 = publicSuffixByte & 0xff;
                compareResult = byte0 - byte1;
                if (compareResult != 0) {
                    break;
                }

                publicSuffixByteIndex++;
                currentLabelByteIndex++;
                if (publicSuffixByteIndex == publicSuffixLength) {
                    break;
                }

                if (labels[currentLabelIndex].length == currentLabelByteIndex) {
                    // We've exhausted our current label; move on to the next one if there is one.
                    if (currentLabelIndex == labels.length - 1) {
                        break;
                    } else {
                        currentLabelIndex++;
                        // Starts at -1 because the dot comparison increments it to 0 before the
                        // next label's first byte is read.
                        currentLabelByteIndex = -1;
                        expectDot = true;
                    }
                }
            }

            // A negative result means the labels sort before this rule, so the upper bound moves
            // to the '\n' before it. A positive result moves low to the first byte after this
            // rule's '\n'.
            if (compareResult < 0) {
                rulesBytesLength = mid - 1;
            } else if (compareResult > 0) {
                low = mid + end + 1;
            } else {
                // We found a match, but are the lengths equal?
                int publicSuffixBytesLeft = publicSuffixLength - publicSuffixByteIndex;
                int labelBytesLeft = labels[currentLabelIndex].length - currentLabelByteIndex;
                for (int i = currentLabelIndex + 1; i < labels.length; i++) {
                    labelBytesLeft += labels[i].length;
                }

                if (labelBytesLeft < publicSuffixBytesLeft) {
                    rulesBytesLength = mid - 1;
                } else if (labelBytesLeft > publicSuffixBytesLeft) {
                    low = mid + end + 1;
                } else {
                    // Found a match.
                    return new String(rulesBytes, mid, publicSuffixLength, java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    @SuppressWarnings("Finally")
    public final void loadRules() throws IOException {
        // Read the database file.
        InputStream is = PublicSuffixDatabase.class.getResourceAsStream("publicsuffixes.gz");
        byte[] listBytes;
        byte[] exceptionListBytes;
        if (is == null) {
            return;
        }
        GzipSource bufferedSource = new GzipSource(Okio.source(is));
        BufferedSource source = Okio.buffer(bufferedSource);
        try {
            // The stream holds a 4-byte big-endian length followed by that many bytes, once for
            // the rule list and once for the exception list.
            listBytes = new byte[source.readInt()];
            source.readFully(listBytes);

            exceptionListBytes = new byte[source.readInt()];
            source.readFully(exceptionListBytes);
        } finally {
            // Closes the gzip and input streams even when a read fails; the read exception still
            // propagates.
            Util.closeQuietly(source);
        }
        // Success! Store the lists that we found and signal completion.
        synchronized (this) {
            this.publicSuffixListBytes = listBytes;
            this.publicSuffixExceptionListBytes = exceptionListBytes;
        }

        // Released only after both assignments, so threads waking from await find non-null lists.
        loadLatch.countDown();
    }
}
