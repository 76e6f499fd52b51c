/*
 * Server-side ACS instance contract: it holds this node's ACID, maps recipient ACIDs to routes
 * given as EPath, string or CipUrl, registers local agents by id, and sends byte or text messages
 * from an agent to a recipient ACID and agent with a priority. Lookups of unknown ACIDs or agents
 * throw dedicated exceptions.
 */
package com.ab.cip.objlib.acs;

import com.ab.cip.CipUrl;
import com.ab.cip.EPath;
import com.ab.cip.objlib.CipObjectImpl;
import com.ab.io.ByteBuffer;

import java.io.IOException;

public interface AcsInstanceImpl extends AcsInstance, CipObjectImpl {

    public abstract void setAcid( int acid);
    public abstract int getAcid() throws UnknownAcidException; // Our ACID...

    public abstract void addPath( int recipientAcid, EPath path) throws IOException;
    public abstract void addPath( int recipientAcid, String path) throws IOException;
    public abstract void addPath( int recipientAcid, CipUrl path) throws IOException;
    public abstract EPath getPath( int recipientAcid) throws UnknownAcidException;

    public abstract void registerAgent( AcsAgent acsAgent);
    public abstract AcsAgent getAgent( int agentId) throws UnknownAgentException;

    public abstract void sendMessage( AcsAgent srcAgent, int recipientAcid, int recipientAgentId, ByteBuffer buffer, int priority) throws IOException;
    public abstract void sendMessage( AcsAgent srcAgent, int recipientAcid, int recipientAgentId, String text, int priority) throws IOException;
}
