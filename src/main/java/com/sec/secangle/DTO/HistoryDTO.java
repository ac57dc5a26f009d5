/*
 * An empty type: it has no fields or methods of its own.
 */
package com.sec.secangle.DTO;

public class HistoryDTO {
}
