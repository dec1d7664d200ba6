/*
 * Acts as the header record of an enhanced metafile and as the owner of every record after it.
 * Callers add records with addEMFRecord, which pads each one and keeps the header's record count
 * and total byte size current. newHandle hands out object handle numbers. write then adds a delete
 * record for each issued handle before any end-of-file record, writes the header fields and then
 * writes every record in list order.
 */
package MH.AeroTools.Plot;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/* EMF header structure (ENHMETAHEADER) */
public class EMFFile extends EMFRecord {
   private int[]          rclBounds   = new int[4];
   private int[]          rclFrame    = new int[4];
   private int            dSignature;
   private int            nVersion;
   private int            nBytes;
   private int            nRecords;
   private short          sHandles;
   private short          sReserved;
   private int            nDescription;
   private int            offDescription;
   private int            nPalEntries;
   private int[]          szlDevice   = new int[2];
   private int[]          szlMillimeters = new int[2];
   private int            cbPixelFormat;
   private int            offPixelFormat;
   private int            bOpenGL;
   private int[]          szlMicrometers = new int[2];

   /**
    * Records that follow the header, in output order; write appends the delete records here.
    */
   ArrayList<EMFRecord>   theRecordList = new ArrayList<EMFRecord>();

   //
   // Initialize the file header
   // the windows rectangles are in 0.01 mm
   // the millimeter are in mm, the pixels irrelevant, but set them to 100/mm
   // the micrometers are in 0.001 mm

   public EMFFile(double WidthMM, double HeightMM) {
      super(EMFConstants.EMR_HEADER);

      nSize += 100; // 0x64
      rclBounds[0] = 0;
      rclBounds[1] = 0;
      // Bounds and frame are in 0.01 mm, so 210 mm gives 21000.
      rclBounds[2] = (int)(100.0*WidthMM);
      rclBounds[3] = (int)(100.0*HeightMM);
      rclFrame[0]  = 0;
      rclFrame[1]  = 0;
      rclFrame[2]  = (int)(100.0*WidthMM);
      rclFrame[3]  = (int)(100.0*HeightMM);
      dSignature   = EMFConstants.ENHMETA_SIGNATURE;
      nVersion     = 0x00010000;
      // The total size starts as the header alone and grows with each addEMFRecord call.
      nBytes       = nSize;
      nRecords     = 1;
      // The handle counter starts at 1, so the first newHandle call returns 1.
      sHandles     = 1;
      sReserved    = 0;
      nDescription = 0;
      offDescription = 0;
      nPalEntries  = 0;
      szlDevice[0]  = (int)(100.0*WidthMM);
      szlDevice[1]  = (int)(100.0*HeightMM);
      // Millimeters are truncated to whole numbers, while micrometers keep three more digits:
      // 210.5 mm gives 210 and 210500.
      szlMillimeters[0] = (int)WidthMM;
      szlMillimeters[1] = (int)HeightMM;
      cbPixelFormat = 0;
      offPixelFormat = 0;
      bOpenGL      = 0; 
      szlMicrometers[0] = (int)(1000.0*WidthMM);
      szlMicrometers[1] = (int)(1000.0*HeightMM);
   }   

   /**
    * Returns the current counter value, then advances the handle count stored in the header.
    */
   public int newHandle() {
      return sHandles++;
   }

   /**
    * Handle most recently returned by newHandle, or 0 if none has been issued.
    */
   public int getHandleIndex() {
      return sHandles-1;
   }

   /**
    * Sheet height in 0.01 mm, for example 29500 for 295 mm.
    */
   public int getHeight() {
      return rclBounds[3];
   }

   public void addEMFRecord(EMFRecord theRecord) {
      nRecords++;
      // Padding is applied before the size is read, so nBytes counts the padded length.
      theRecord.fillToWordBoundary();
      nBytes +=      theRecord.getSize(); 
      theRecordList.add(theRecord);
   }

   //
   // Output to Stream wr
   // add a delete record for every handle, then write header and records
   //

   public int write(DataOutputStream wr) throws IOException {
      // Delete every created object handle
      for (int i=1; i<sHandles; i++) {
         // Handles run from 1 to sHandles-1, so two issued pens produce deletes for 1 and 2. They
         // go through addEMFRecord before the header is written so that nRecords and nBytes
         // include them, and each moves in front of an end-of-file record, which stays last. A
         // second write call adds them again.
         EMFRecord theRecord = new EMFRecord(EMFConstants.EMR_DELETEOBJECT);
         theRecord.addInteger(i);
         addEMFRecord(theRecord);
         int nLast = theRecordList.size() - 1;
         if (nLast > 0 && theRecordList.get(nLast - 1).iType == EMFConstants.EMR_EOF)
            Collections.swap(theRecordList, nLast - 1, nLast);
      }

      // DataOutputStream writes big-endian, so each value passes through SwapBytes before being
      // written, in the field order declared above.
      wr.writeInt(SwapBytes(iType));
      wr.writeInt(SwapBytes(nSize));
      wr.writeInt(SwapBytes(rclBounds[0]));
      wr.writeInt(SwapBytes(rclBounds[1]));
      wr.writeInt(SwapBytes(rclBounds[2]));
      wr.writeInt(SwapBytes(rclBounds[3]));
      wr.writeInt(SwapBytes(rclFrame[0]));
      wr.writeInt(SwapBytes(rclFrame[1]));
      wr.writeInt(SwapBytes(rclFrame[2]));
      wr.writeInt(SwapBytes(rclFrame[3]));
      wr.writeInt(SwapBytes(dSignature));
      wr.writeInt(SwapBytes(nVersion));
      wr.writeInt(SwapBytes(nBytes));
      wr.writeInt(SwapBytes(nRecords));
      wr.writeShort(SwapBytes(sHandles));
      wr.writeShort(SwapBytes(sReserved));
      wr.writeInt(SwapBytes(nDescription));
      wr.writeInt(SwapBytes(offDescription));
      wr.writeInt(SwapBytes(nPalEntries));
      wr.writeInt(SwapBytes(szlDevice[0]));
      wr.writeInt(SwapBytes(szlDevice[1]));
      wr.writeInt(SwapBytes(szlMillimeters[0]));
      wr.writeInt(SwapBytes(szlMillimeters[1]));
      wr.writeInt(SwapBytes(cbPixelFormat));
      wr.writeInt(SwapBytes(offPixelFormat));
      wr.writeInt(SwapBytes(bOpenGL));
      wr.writeInt(SwapBytes(szlMicrometers[0]));
      wr.writeInt(SwapBytes(szlMicrometers[1]));

      // Write the record list
      for (int i=0; i<theRecordList.size(); i++) {
         theRecordList.get(i).write(wr);
      }

      // DataOutputStream's running count of bytes written, which also includes anything written to
      // it before this call.
      return wr.size();
   }
}
