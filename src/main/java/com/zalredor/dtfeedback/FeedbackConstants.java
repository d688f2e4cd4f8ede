/*
 * Holds 0, the id that FeedbackDataBinderMapper maps to the key "_all".
 */
package com.zalredor.dtfeedback;

public class FeedbackConstants {
    public static final int ALL = 0;
}
