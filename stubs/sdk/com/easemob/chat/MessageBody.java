// Stand-in for the Easemob chat SDK's MessageBody.
package com.easemob.chat;

public abstract class MessageBody {
}
