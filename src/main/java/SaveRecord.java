/*
 * Stores eight bytes in the record store "palma". Saving deletes and recreates the store, so the
 * bytes are added as the first record of a fresh store, and loading reads record 1 back into data.
 */
import javax.microedition.rms.RecordStore;

public final class SaveRecord
{

   public int recordId  = 0;
   
   public byte[] data;
	
   
// CONSTRUCTOR
   
   public SaveRecord(){
       data = new byte[8];
   }

   /**
    * Each int keeps only its low 8 bits: 300 is stored as 44, and 200 reads back as -56.
    */
   public SaveRecord(int _data1, int _data2, int _data3, int _data4,int _data5,int _data6,int _data7,int _data8){
        data = new byte[8];
        data[0]= (byte)_data1;
        data[1]= (byte)_data2;
        data[2]= (byte)_data3;
        data[3]= (byte)_data4;
        data[4]= (byte)_data5;
        data[5]= (byte)_data6;
        data[6]= (byte)_data7;
        data[7]= (byte)_data8;
   }

   
   
   public final void saveToRecordStore()
   {
      RecordStore store = null;
      try{
          // Deleting a store that does not exist throws, and that exception is ignored so the save
          // still proceeds.
          RecordStore.deleteRecordStore("palma");
      }catch (Exception deleteRSError){
      }

      try
      {
         // open record store
         store = RecordStore.openRecordStore("palma", true);

         // save
         recordId = store.addRecord(data, 0, data.length);


      }

      catch (Exception updateError)
      {
		    
      }

      finally
      {
         try
         {
            store.closeRecordStore();
         }

         catch (Exception e)
         {
			    
         }
      }

   }//end store

   /**
    * Returns true only after all eight bytes have been copied; a missing store or record, or one
    * shorter than eight bytes, gives false, and data may then be partly overwritten.
    */
   public final boolean loadFromRecordStore()
   {
	 
      RecordStore store  = null;
      boolean     exists = false;

      try
      {
         // open existing record store
         store = RecordStore.openRecordStore("palma", false);

         // extract data
		   byte[] buff	= store.getRecord(1);
			data[0] = buff[0];
			data[1] = buff[1];
			data[2] = buff[2];
			data[3] = buff[3];
                        data[4] = buff[4];
                        data[5] = buff[5];
                        data[6] = buff[6];
                        data[7] = buff[7];

         store.closeRecordStore();

         // record exists
         exists = true;

      }

      catch (Exception loadError) { }

      finally
      {
         try
         {
            store.closeRecordStore();
         }

         catch (Exception e) { }
      }

      return exists;
   }


   
}
