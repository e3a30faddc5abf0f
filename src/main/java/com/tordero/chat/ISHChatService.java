/*
 * Defines a one-method Binder interface that turns the chat service on or off across processes, in
 * the shape of AIDL-generated code. A caller wraps an IBinder with Stub.asInterface, which returns
 * the local object when the binder is in the same process and a Proxy otherwise. The proxy sends
 * the flag as an int under transaction code 1, and Stub.onTransact on the service side reads it
 * and calls setEnabled. Both sides must agree on the descriptor string and the code number.
 */
package com.tordero.chat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISHChatService extends IInterface {

	void setEnabled(boolean enabled) throws RemoteException;

	public static abstract class Stub extends Binder implements ISHChatService {

		private static final String DESCRIPTOR = "com.tordero.chat.ISHChatService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISHChatService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			// queryLocalInterface returns non-null only when attachInterface registered this
			// descriptor in the same process, so the call then skips marshalling entirely.
			if (iInterface != null && iInterface instanceof ISHChatService) {
				return (ISHChatService) iInterface;
			}
			return new Proxy(obj);

		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean result = true;
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				break;
			}
			case 1: {
				data.enforceInterface(DESCRIPTOR);
				// Any nonzero int reads as true, which matches the proxy's 1/0 encoding.
				boolean enabled = data.readInt() != 0;
				this.setEnabled(enabled);
				reply.writeNoException();
				break;
			}
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
			}
			return result;
		}

		private static class Proxy implements ISHChatService {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void setEnabled(boolean enabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(enabled ? 1 : 0);
					// Flags 0 makes this a blocking call, and readException then rethrows any
					// exception the service wrote into the reply.
					this.remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}
}
