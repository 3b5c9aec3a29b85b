/*
 * Stores int values in an MIDP record store, each as one four-byte record written with
 * DataOutputStream and read back with DataInputStream. openRecordStore must run first, because
 * most other methods work on the shared rs field, which stays null if opening fails. Records are
 * addressed by record ID starting at 1. Exceptions inside the methods are caught and dropped, so a
 * failed read returns 0.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//kayit deposunda tam sayilari saklamak icin kullanilan siniftir
public class RecordInteger {
    private ByteArrayOutputStream baos=null;  
    private DataOutputStream dos=null;
    private ByteArrayInputStream bais=null;
    private DataInputStream dis=null;
    private RecordStore rs=null;
    public RecordInteger() {
    }
    
    public void openRecordStore(String name) {
        try {
            rs=RecordStore.openRecordStore(name, true);
        } catch (RecordStoreException e) {
            rs=null;
        }
    }
    public void addRecord(int data) {
        baos=new ByteArrayOutputStream();
        dos=new DataOutputStream(baos); 
        try {
                dos.writeInt(data);
                byte[] b=baos.toByteArray();
                rs.addRecord(b, 0, b.length);
        }catch(Exception e) {}
    }
    public int readRecord(int index) {
        int pdata=0;
        try {
            // Only IDs from 1 up to the current record count are read; any other index leaves the
            // result at 0.
            if(index>0 && index<=rs.getNumRecords()) {
                byte[] data=rs.getRecord(index);
                if(data!=null) {
                    bais=new ByteArrayInputStream(data);
                    dis=new DataInputStream(bais);
                    pdata=dis.readInt();
                }
            }
        }catch(Exception e) {}
        return pdata;
    }
    public void closeRecord() {
        try {
            rs.closeRecordStore();
        }catch(RecordStoreException e) {}
    }
    public void deleteRecord(int num) {
        try {
            rs.deleteRecord(num);
        }catch(RecordStoreException e) {}
    }
    public void deleteRecordStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        }catch(RecordStoreException e) {}
    }
    public void initRecord(int num,int data) {
        try {
            // Fills only an empty store: with num 3 and data 0 on a new store, records 1, 2 and 3
            // each hold 0, while a store that already has records is left as it is.
            if(rs.getNumRecords()==0) {
                for(int i=0;i<num;i++) {
                    addRecord(data);
                }
            }
        }catch(RecordStoreException e) {}
    }
    public void writeRecord(int num,int data) {
        baos=new ByteArrayOutputStream();
        dos=new DataOutputStream(baos); 
        try {
            // Replaces an existing record in place through setRecord; a num outside 1 to the
            // record count writes nothing.
            if(num>0 && num<=rs.getNumRecords()) {       
                dos.writeInt(data);   
                byte[] b=baos.toByteArray();
                rs.setRecord(num, b, 0, b.length);   
            }
        }catch(Exception e) {}
    }
}
