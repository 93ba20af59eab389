/*
 * Declares a JsonResponse subtype with no fields or methods of its own.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.online.JsonResponse;

public class DfIndexRequestReceipt extends JsonResponse{
}
