/*
 * Serves as a base for Binder client proxies: it holds the remote IBinder and interface
 * descriptor, builds request Parcels stamped with the descriptor, and sends them with flag 0, a
 * two-way call, checking each reply with readException. Every transact helper recycles the
 * request. The two helpers that return the reply recycle it when a RuntimeException escapes, so
 * the caller recycles a returned reply. Every kind branch does the same thing.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxyBase implements IInterface
{
	public final IBinder remote;
	public final int kind;
	public final String descriptor;
	
	@Override
	public final IBinder asBinder()
	{
		switch (kind)
		{
			case 0: return remote;
			case 1: return remote;
			case 2: default: return remote;
		}
	}
	
	public Parcel transactWithReply(Parcel request, int code) throws RemoteException
	{
		Parcel reply = Parcel.obtain();
		try
		{
			remote.transact(code, request, reply, 0);
			reply.readException();
			return reply;
		} catch (RuntimeException e)
		{
			reply.recycle();
			throw e;
		} finally
		{
			request.recycle();
		}
	}
	
	/**
	 * The reply is recycled here too, so this suits calls whose reply carries only the exception
	 * header.
	 */
	public void transactAndRecycle(Parcel request, int code) throws RemoteException
	{
		Parcel reply = Parcel.obtain();
		try
		{
			remote.transact(code, request, reply, 0);
			reply.readException();
		} finally
		{
			request.recycle();
			reply.recycle();
		}
	}
	
	public Parcel transactForResult(Parcel request, int code) throws RemoteException
	{
		Parcel reply = Parcel.obtain();
		try
		{
			remote.transact(code, request, reply, 0);
			reply.readException();
			return reply;
		} catch (RuntimeException e)
		{
			reply.recycle();
			throw e;
		} finally
		{
			request.recycle();
		}
	}
	
	public Parcel obtainRequest()
	{
		switch (kind)
		{
			case 0:
			{
				Parcel in = Parcel.obtain();
				in.writeInterfaceToken(descriptor);
				return in;
			}
			case 1:
			{
				Parcel in = Parcel.obtain();
				in.writeInterfaceToken(descriptor);
				return in;
			}
			case 2:
			default:
			{
				Parcel in = Parcel.obtain();
				in.writeInterfaceToken(descriptor);
				return in;
			}
		}
	}
	
	public BinderProxyBase(IBinder remote, String descriptor, int kind)
	{
		this.kind = kind;
		this.remote = remote;
		this.descriptor = descriptor;
	}
}
