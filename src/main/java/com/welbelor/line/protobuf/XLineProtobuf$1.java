/*
 * Supplies protobuf's descriptor-assigner callback for XLineProtobuf through a native method,
 * after a static initializer passes two integers to fixHelper.fixfunc.
 */
package com.welbelor.line.protobuf;

import com.ali.fixHelper;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

class XLineProtobuf$1 implements
Descriptors.FileDescriptor.InternalDescriptorAssigner {
    static {
        fixHelper.fixfunc(new int[]{9586, 9587});
    }

@Override
public native ExtensionRegistry assignDescriptors(
		Descriptors.FileDescriptor root);
    
    }
