/*
 * Enumerates three download outcomes: one success value and two failure values.
 */
package com.torrenia.mobility.blue_maestro.sql.downloading;

public enum DownloadState
{
    SUCCESS
         , FAILURE_NOT_DEFINED
         , FAILURE_DISCONNECT;
}
