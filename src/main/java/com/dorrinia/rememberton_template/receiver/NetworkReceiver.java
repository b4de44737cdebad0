/*
 * Declares the NetworkReceiver class, which has no members.
 */
package com.dorrinia.rememberton_template.receiver;

public class NetworkReceiver
{
}
