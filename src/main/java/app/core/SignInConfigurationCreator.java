/*
 * Rebuilds a SignInConfiguration from a safe-parcel Parcel by reading tagged fields until the
 * object's end position.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInConfigurationCreator implements Parcelable.Creator {
	public SignInConfigurationCreator() {
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Returns the end position of this object's data; the loop below reads until the parcel
		// reaches it.
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		String consumerPackageName = null;
		GoogleSignInOptions constructor = null;
		while (parcel.dataPosition() < validateObjectHeader) {
			int varHeader = SafeParcelReader.readHeader(parcel);
			int fieldId = SafeParcelReader.getFieldId(varHeader);
			// Field 2 becomes the consumer package name and field 5 the GoogleSignInOptions. Other
			// fields are skipped, and absent ones stay null.
			if (fieldId == 2) {
				consumerPackageName = SafeParcelReader.createString(parcel, varHeader);
			} else if (fieldId != 5) {
				SafeParcelReader.skipUnknownField(parcel, varHeader);
			} else {
				constructor = (GoogleSignInOptions) SafeParcelReader.createParcelable(parcel, varHeader, GoogleSignInOptions.CREATOR);
			}
		}
		// Throws if reading did not stop exactly at the end position.
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new SignInConfiguration(consumerPackageName, constructor);
	}

	@Override
	public final Object[] newArray(int i) {
		return new SignInConfiguration[i];
	}
}
